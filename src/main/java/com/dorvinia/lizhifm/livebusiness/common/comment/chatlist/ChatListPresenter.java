/*
 * Buffers live chat comments for the chat list view and feeds them to it at an adaptive pace from
 * a main-thread Handler. Remote comments are appended to the tail of a shared LinkedList, while
 * the user's own text, emotions, images and guide messages are pushed to the head so they show
 * next. mRunnable drains the head one item or a batch at a time, and startRunnable, stopRunnable,
 * onStop, onResume and onDestroy drive it through the stopped and started flags. Ids of locally
 * sent comments are remembered so that copies coming back from the server are skipped. Image
 * comments are tracked through upload events, a comment cache and a deletion check against the
 * model.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.chatlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.dorvinia.lizhifm.common.base.events.upload.image.UploadImageFailEvent;
import com.dorvinia.lizhifm.common.base.events.upload.image.UploadImageSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveInfoEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.component.LiveChatListComponent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.LiveCommentModel;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotionMsg;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.TextLineLimiter;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveCommentCache;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListPresenter extends BaseMvpPresenter implements LiveChatListComponent.IPresenter {
    private LiveChatListComponent.IView view;
    private LiveChatListComponent.IModel model;
    /**
     * Pending comments not yet handed to the view; the head is shown first, so local comments use
     * addFirst and remote ones are appended.
     */
    private volatile LinkedList<LiveComment> mLiveChatCommentList = new LinkedList<>();
    /**
     * Ids of comments sent from this client; addComments drops incoming comments whose id is in
     * this set so the echo is not shown twice.
     */
    private HashSet<Long> mLocalSendList = new HashSet<>();
    /**
     * Ids the server reported as deleted image comments; checkImageComment strips them from later
     * checks.
     */
    private HashSet<Long> deletedCommentIds = new HashSet<>();
    private long liveId;
    /**
     * Queue size seen on the previous tick, compared with the current size to speed up or slow
     * down scrolling.
     */
    private int lastListSize = 20; // 上次列表大小
    private int mDelayTime = 600;  // 滚动间隔
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick compares the queue size with the last tick, shifts the delay by 100 ms and clamps
     * it to 300–600 ms, then hands one comment or a batch of 8 to the view and reposts itself. For
     * example, with a delay of 600 and 20 queued last time, 25 queued now gives 500 ms; 18 queued
     * next time gives 600 again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("mRunnable run .");
            // Clearing started on every early exit lets the next startRunnable post the runnable
            // again.
            if (stopped || !started || mLiveChatCommentList.isEmpty()) {
                started = false;
                return;
            }
            int listSize = lastListSize;
            lastListSize = mLiveChatCommentList.size();
            if (lastListSize > listSize) {
                //数据插入,间隔缩短
                mDelayTime -= 100;
            } else if (lastListSize < listSize) {
                //数据减少，间隔延长
                mDelayTime += 100;
            }
            //缩短[300,600]ms,十五秒最多滚动50条数据
            if (mDelayTime < 300) {
                mDelayTime = 300;
            } else if (mDelayTime > 600) {
                mDelayTime = 600;
            }

            // When the view cannot take comments, nothing is removed and the delay drops to 300 so
            // the retry comes sooner.
            if (view != null && view.canAddComment()) {
                int batchSize = getBatchSize();
                if (batchSize > 1) {
                    List<LiveComment> temp = new ArrayList<>();
                    for (int i = 0; i < batchSize; i++) {
                        // Safe to remove eight times because getBatchSize returns more than 1 only
                        // when the queue holds over 20 items.
                        temp.add(mLiveChatCommentList.removeFirst());
                    }
                    LogUtils.debug("mRunnable run addItemAndAutoRemoveAtFull call with  temp.size = %s", temp.size());
                    view.addItemAndAutoRemoveAtFull(temp);
                } else {
                    LiveComment liveComment = mLiveChatCommentList.removeFirst();
                    LogUtils.debug("mRunnable run addItemAndAutoRemoveAtFull call with  liveChatModel.content = %s", liveComment.content);
                    view.addItemAndAutoRemoveAtFull(liveComment);
                }
            } else {//VEIW暂无法添加则稍作延迟再添加
                mDelayTime = 300;
            }
            if (mHandler != null && !mLiveChatCommentList.isEmpty()) {
                // Removing pending callbacks first keeps only one scheduled run, even if
                // startRunnable posted one meanwhile.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, mDelayTime);
                LogUtils.debug("mHandler.postDelayed(mRunnable, mDelayTime) mDelayTime = %s", mDelayTime);
            } else {
                // With the queue drained the loop ends; the next addition calls startRunnable to
                // restart it.
                started = false;
            }
        }
    };
    private boolean stopped; //页面是否停止
    private boolean started; //是否正在处理数据

    /**
     * Registers with EventBus so the upload success and fail handlers below receive events;
     * onDestroy unregisters.
     */
    public ChatListPresenter(LiveChatListComponent.IView view) {
        this.view = view;
        stopped = false;
        model = new LiveCommentModel();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void reset() {
        LogUtils.debug("reset ");
        stopRunnable();
        if (mLiveChatCommentList != null) {
            LogUtils.debug("mLiveChatCommentList.clearSelectedCards(); ");
            mLiveChatCommentList.clear();
        }
        if (mLocalSendList != null) {
            mLocalSendList.clear();
        }

        if (deletedCommentIds != null) {
            deletedCommentIds.clear();
        }
    }

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
        // The model also needs the live id, for example for checkImageComment requests.
        model.setLiveId(liveId);
    }

    /**
     * Returns only 8 or 1: a batch of 8 when over 20 comments are waiting and the view already
     * holds at least 8; otherwise one at a time.
     */
    private int getBatchSize() {
        if (view != null) {
            if (mLiveChatCommentList.size() > 20 && view.size() >= 8) {
                return 8;
            }
        }
        return 1;
    }

    @Override
    public List<Long> getCommentIds(List<LiveComment> liveComments) {
        List<Long> commentIds = new ArrayList<>();
        for (int i = 0; i < liveComments.size(); i++) {
            commentIds.add(liveComments.get(i).id);
        }
        return commentIds;
    }

    @Override
    public void onReceiveComments(List<LiveComment> liveComments) {
        addComments(liveComments);
    }

    @Override
    public void checkImageComment(List<Long> liveCommentList) {
        checkImageComment(liveCommentList, null);
    }

    /**
     * Removes already known deleted ids from the caller's list in place before asking the model,
     * so the passed list is changed; an empty or null list sends no request.
     */
    @Override
    public void checkImageComment(List<Long> liveCommentList, BaseCallback<List<Long>> callback) {
        if (liveCommentList != null && !liveCommentList.isEmpty()) {
            if (deletedCommentIds != null && !deletedCommentIds.isEmpty()) {
                Iterator<Long> iterator = liveCommentList.iterator();
                while (iterator.hasNext()) {
                    Long iCommentId = iterator.next();
                    for (Long deletedCommentId : deletedCommentIds) {
                        if (deletedCommentId.equals(iCommentId)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }

            model.checkImageComment(liveCommentList)
                    .subscribe(new BaseSubscriber<List<LZModelsPtlbuf.generalCommentProperty>>(this) {
                        @Override
                        public void onSuccess(List<LZModelsPtlbuf.generalCommentProperty> generalCommentProperties) {
                            // An empty or null result leaves the view and callback untouched.
                            if (generalCommentProperties != null && !generalCommentProperties.isEmpty()) {
                                markDeletedComments(generalCommentProperties, callback);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the user, caches it, then pushes a comment with extraFlags 1 to the head of the
     * queue so the follow guide is shown next; localId is set to the presenter's liveId.
     */
    @Override
    public void addFollowGuideMessage(final String followGuideMessage, long sourceId, long uid) {
        model.fetchLiveUserInfo(uid)
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveUserInfo responseLiveUserInfo) {
                        LiveUser user = new LiveUser(responseLiveUserInfo.getUser());
                        LiveUserCache.getInstance().putUser(user);
                        LiveComment liveComment = new LiveComment();
                        liveComment.localId = liveId;
                        liveComment.user = user;
                        liveComment.extraFlags = 1;
                        liveComment.content = followGuideMessage;
                        mLiveChatCommentList.addFirst(liveComment);
                        LiveEventReporter.reportSubscribeGuideExposure(AppContext.getContext(),
                                LivePlayerHelper.getInstance().getLiveId());
                        startRunnable();
                    }
                });
    }

    /**
     * 添加开通守护的引导
     *
     * @param liveId
     * @param uid
     * @param guardianGuidMessage
     */
    @Override
    public void addGuardGuideMessage(final long liveId, long uid, final String guardianGuidMessage) {
        model.fetchLiveUserInfo(uid)
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveUserInfo responseLiveUserInfo) {
                        LiveUser user = new LiveUser(responseLiveUserInfo.getUser());
                        LiveUserCache.getInstance().putUser(user);
                        LogUtils.info("live- 插入守护引导消息");
                        LiveComment liveComment = new LiveComment();
                        liveComment.localId = liveId;
                        liveComment.user = user;
                        // extraFlags 2 marks the guardian guide, where the follow guide uses 1;
                        // here localId comes from the liveId argument.
                        liveComment.extraFlags = 2;
                        liveComment.content = guardianGuidMessage;
                        mLiveChatCommentList.addFirst(liveComment);
                        LiveEventReporter.reportGuardianGuideExposure(AppContext.getContext());
                        startRunnable();
                    }
                });
    }

    /**
     * Only fetches and caches the user; the id argument is not used.
     */
    @Override
    public void sendRequestLiveUserInfoScene(long id, long uid) {
        model.fetchLiveUserInfo(uid)
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveUserInfo responseLiveUserInfo) {
                        LiveUser user = new LiveUser(responseLiveUserInfo.getUser());
                        LiveUserCache.getInstance().putUser(user);
                    }
                });
    }

    @Override
    public void addText(String content, @Nullable BaseCallback<LiveComment> callback) {
        // Invalid input shows a toast in validateInput and ends here with no callback.
        if (validateInput(content)) {
            // Line limiting is applied again because validateInput trims only its own local copy.
            final String finalContent = TextLineLimiter.limitLines(content);
            model.getLiveCommentUserInfo()
                    .subscribe(new BaseSubscriber<LiveComment>(this) {
                        @Override
                        public void onSuccess(LiveComment liveComment) {
                            if (view != null) {
                                view.setListAtBottom();
                            }
                            LogUtils.debug("addLocalComment ->addText call liveComment.content = %s", liveComment.content);
                            liveComment.content = finalContent;
                            // Head insertion lets the user's own message jump ahead of remote
                            // comments still waiting.
                            mLiveChatCommentList.addFirst(liveComment);
                            if (callback != null) {
                                callback.onResponse(liveComment);
                            }
                            // Calling startRunnable after the callback keeps the loop alive; it
                            // does nothing if the loop is already running.
                            startRunnable();
                        }
                    });
        }
    }

    @Override
    public void addEmotion(LiveComment liveComment) {
        model.getLiveCommentUserInfo()
                .subscribe(new BaseSubscriber<LiveComment>(this) {
                    @Override
                    public void onSuccess(LiveComment comment) {
                        // Nothing is queued when no user comment comes back or the source carries
                        // no emotion message.
                        if (comment == null || liveComment.emotionMsg == null) {
                            return;
                        }

                        if (view != null) {
                            view.setListAtBottom();
                        }
                        // Only the emotion, type and sortIndex are copied from the argument; user
                        // fields come from the model's comment.
                        comment.emotionMsg = liveComment.emotionMsg;
                        comment.type = liveComment.type;
                        comment.sortIndex = liveComment.sortIndex;
                        mLiveChatCommentList.addFirst(comment);
                        startRunnable();
                    }
                });
    }

    /**
     * Records the id first so a server echo of this emotion is skipped, then refreshes the item
     * already in the view.
     */
    @Override
    public void updateEmotion(LiveComment liveComment) {
        addLocalSendId(liveComment.id);
        if (view != null) {
            view.updateComment(liveComment);
        }
    }

    /**
     * 验证输入合法性，不引用用户对象
     *
     * @param content
     * @return
     */
    private boolean validateInput(String content) {
        if (content == null || content.length() <= 0) {
            return false;
        }

        content = TextLineLimiter.limitLines(content);
        Context context = AppContext.getContext();
        // The UTF-8-independent byte count from getBytes uses the platform charset; input at or
        // above the limit is refused with a toast.
        if (content.getBytes().length >= LiveConstants.timeoutMillis) {
            ToastUtils.showShortToast(context, context.getString(R.string.input_max_count));
            return false;
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(context, context.getString(R.string.check_network));
            return false;
        } else if ("".equals(content)) {
            ToastUtils.showShortToast(context, context.getString(R.string.input_is_blank));
            return false;
        }
        return true;
    }

    /**
     * Appends each non-null comment that has a user and is not a local echo, trimming the oldest
     * queued items before each append. With optimization on, a queue above historySize is cut back
     * to historySize; otherwise trimming waits until it passes maxQueueSize and then also cuts
     * back to historySize.
     */
    public void addComments(List<LiveComment> liveComments) {
        if (liveComments != null && !liveComments.isEmpty()) {
            LiveComment funModeUser = null;
            for (LiveComment item : liveComments) {
                // The duplicate check relies on ids recorded through addLocalSendId.
                if (item != null && item.user != null && !mLocalSendList.contains(item.id)) {
                    if (EnergyOptimization.isOptimizationEnabled()) {
                        if (mLiveChatCommentList.size() > LiveConstants.historySize) {
                            int removeCount = mLiveChatCommentList.size() - LiveConstants.historySize;
                            for (int j = 0; j < removeCount; j++) {
                                mLiveChatCommentList.removeFirst();
                            }
                        }
                    } else {
                        if (mLiveChatCommentList.size() > LiveConstants.maxQueueSize) {
                            int removeCount = mLiveChatCommentList.size() - LiveConstants.historySize;
                            for (int j = 0; j < removeCount; j++) {
                                mLiveChatCommentList.removeFirst();
                            }
                        }
                    }

                    // Only the last matching comment in the batch is kept, so at most one
                    // LiveInfoEvent is posted per call.
                    if (FunModeManager.getInstance().containsEntry(liveId, item.user.id)) {
                        funModeUser = item;
                    }
                    mLiveChatCommentList.add(item);
                }
            }

            if (funModeUser != null) {
                EventBus.getDefault().post(new LiveInfoEvent(funModeUser.user.id, funModeUser.emotionMsg));
            }

            if (!mLiveChatCommentList.isEmpty()) {
                startRunnable();
            }
        }
    }

    /**
     * Builds one local comment per photo, each stamped with the current time as sortIndex;
     * setLiveComment later matches on that value to copy the extraId used by upload events.
     */
    @Override
    public void addImage(List<BaseMedia> photos, @Nullable BaseCallback<LiveComment> callback) {
        List<LiveComment> liveCommentList = new ArrayList<>();
        for (BaseMedia photo : photos) {
            LiveComment liveComment = model.getLocalLiveCommentUserInfo();
            liveComment.hasPhoto = true;
            liveComment.media = photo;
            liveComment.sortIndex = System.currentTimeMillis();
            liveCommentList.add(liveComment);
            if (callback != null) {
                callback.onResponse(liveComment);
            }
        }
        // Inserting the whole list at index 0 keeps the photos in their original order ahead of
        // waiting comments.
        mLiveChatCommentList.addAll(0, liveCommentList);
        startRunnable();
    }

    /**
     * 通过extraId获取留言，先查待显示队列，再查视图中的图片留言
     *
     * @param extraId
     * @return
     */
    @Override
    public LiveComment getCommentById(long extraId) {
        Iterator<LiveComment> iterator = mLiveChatCommentList.iterator();
        while (iterator.hasNext()) {
            LiveComment next = iterator.next();
            if (next != null && next.extraId == extraId) {
                return next;
            }
        }
        // Falls back to image comments already in the view, since the runnable may have moved the
        // comment out of the queue before the upload finished.
        Iterator<LiveComment> iterator1 = view.getImageComments().iterator();
        while (iterator1.hasNext()) {
            LiveComment next = iterator1.next();
            if (next != null && next.extraId == extraId) {
                return next;
            }
        }
        return null;
    }

    /**
     * Matches every queued comment with the same sortIndex and copies extraId onto it, which
     * getCommentById then uses.
     */
    @Override
    public void setLiveComment(LiveComment liveComment) {
        for (LiveComment comment : mLiveChatCommentList) {
            if (comment != null && liveComment.sortIndex == comment.sortIndex) {
                comment.extraId = liveComment.extraId;
            }
        }
    }

    /**
     * 是否包含img留言
     *
     * @return 0:包含 1:未包含
     */
    @Override
    public int isContainImageInComment() {
        // Scans the pending comments in the cache and stops at the first one with media.
        ArrayMap<Long, LiveComment> sendingLiveComments = LiveCommentCache.getInstance().getPendingComments();
        if (sendingLiveComments != null && sendingLiveComments.size() > 0) {
            for (int i = 0; i < sendingLiveComments.size(); i++) {
                LiveComment liveComment = sendingLiveComments.get(sendingLiveComments.keyAt(i));
                if (liveComment.hasMedia()) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Runs on the main thread. The photo's uploadId is looked up as an extraId; a match gets
     * status 3, which removes it from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageSuccessEvent(UploadImageSuccessEvent event) {
        LiveComment liveComment = null;
        if (event != null && event.photo != null) {
            liveComment = getCommentById(event.photo.uploadId);
        }
        if (liveComment != null) {
            liveComment.fetchStatus = 3;
            updateCommentStatus(liveComment);
            // addLocalSendId ignores repeats, so recording the id here as well as in
            // updateCommentStatus leaves one entry.
            addLocalSendId(liveComment.id);
        }
    }

    /**
     * Status 2 moves the comment to the cache's pending list, where isContainImageInComment can
     * see it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageFailEvent(UploadImageFailEvent event) {
        LiveComment liveComment = null;
        if (event != null && event.photo != null) {
            liveComment = getCommentById(event.photo.uploadId);
        }
        if (liveComment != null) {
            liveComment.fetchStatus = 2;
            updateCommentStatus(liveComment);
        }
    }

    /**
     * Keeps list order; a null list or null element would throw.
     */
    @Override
    public List<LiveComment> getImageComment(List<LiveComment> liveComments) {
        ArrayList<LiveComment> imageComments = new ArrayList<>();
        for (LiveComment liveComment : liveComments) {
            if (liveComment.hasMedia()) {
                imageComments.add(liveComment);
            }
        }
        return imageComments;
    }

    /**
     * Builds a type 32 emotion comment and only hands it to the callback; it is not queued here,
     * so callers are expected to pass it to addEmotion.
     */
    @Override
    public void sendEmotion(LiveEmotion emotion, @Nullable BaseCallback<LiveComment> callback) {
        LiveComment liveComment = model.getLocalLiveCommentUserInfo();
        liveComment.type = 32;
        LiveEmotionMsg emotionMsg = new LiveEmotionMsg();
        emotionMsg.emotionId = emotion.emotionId;
        // -1 leaves the stop frame of the repeating animation unset.
        emotionMsg.repeatStopImageIndex = -1;
        liveComment.sortIndex = System.currentTimeMillis();
        liveComment.emotionMsg = emotionMsg;
        if (callback != null) {
            callback.onResponse(liveComment);
        }
    }

    /**
     * 更新留言发送状态
     *
     * @param liveComment
     */
    private void updateCommentStatus(LiveComment liveComment) {
        // Status 1 adds to the cache, 2 moves to pending, 3 removes; any other value only records
        // the id and refreshes the view.
        switch (liveComment.fetchStatus) {
            case 1:
                LiveCommentCache.getInstance().addComment(liveComment);
                break;
            case 2:
                LiveCommentCache.getInstance().moveToPending(liveComment);
                break;
            case 3:
                LiveCommentCache.getInstance().removeComment(liveComment);
                break;
            default:
                break;
        }
        addLocalSendId(liveComment.id); //记录本地发送的id，收到同id留言时跳过
        if (view != null) {
            view.updateComment(liveComment);
        }
    }


    @Override
    public void addLocalSendId(long id) {
        // Id 0 is not recorded, so comments without a server id are never filtered.
        if (id != 0) {
            if (!mLocalSendList.contains(id)) {
                mLocalSendList.add(id);
            }
        }
    }

    /**
     * Compares each returned property with every image comment in the view; a matching id with
     * media takes the server state, and state 2 marks it deleted, remembers the id and tells the
     * view. The callback runs only when at least one comment was marked.
     */
    private void markDeletedComments(List<LZModelsPtlbuf.generalCommentProperty> generalCommentProperties,
                                     BaseCallback<List<Long>> callback) {
        if (view != null) {
            List<LiveComment> liveImageCommentList = view.getImageComments();
            if (liveImageCommentList == null || liveImageCommentList.isEmpty()) {
                return;
            }

            List<Long> commentIdList = new ArrayList<>();
            for (LZModelsPtlbuf.generalCommentProperty property : generalCommentProperties) {
                for (LiveComment liveComment : liveImageCommentList) {
                    if (property.hasId() && liveComment.id == property.getId()) {
                        if (liveComment.hasMedia()) {
                            liveComment.sendStatus = property.getState();
                            if (2 == liveComment.sendStatus) {
                                deletedCommentIds.add(liveComment.id);
                                commentIdList.add(liveComment.id);
                                view.setPicDelete(liveComment.id);
                            }
                        }
                    }
                }
            }

            if (callback != null && !commentIdList.isEmpty()) {
                callback.onResponse(commentIdList);
            }
        }
    }

    /**
     * Posts mRunnable right away unless a run is already underway, so repeated calls during one
     * drain cost nothing.
     */
    public void startRunnable() {
        LogUtils.debug("start call");
        // A null handler means onDestroy ran; a new one is made and stopped is cleared so the
        // runnable does not exit at once.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            stopped = false;
        }

        if (!started) {
            started = true;
            mHandler.post(mRunnable);
            LogUtils.debug("mHandler.post(mRunnable);");
        }
    }

    /**
     * 页面不可见停止相关线程
     */
    @Override
    public void onStop() {
        stopped = true;
        stopRunnable();
    }

    @Override
    public void onResume() {
        LogUtils.debug("onResume call");
        if (mHandler != null) {
            // Restarting 600 ms later, one full maximum delay, gives the view time to settle after
            // resume before comments flow again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopped = false;
                    LogUtils.debug("onResume ->run()-> start();");
                    startRunnable();
                }
            }, 600);
        } else {
            // Without a handler startRunnable creates one, so this path starts at once.
            stopped = false;
            LogUtils.debug("onResume -> start();");
            startRunnable();
        }
    }

    /**
     * Cancels any scheduled tick and clears started so a later startRunnable can post again;
     * queued comments are kept.
     */
    public void stopRunnable() {
        if (mHandler != null) {
            LogUtils.debug("mHandler.removeCallbacks(mRunnable); ");
            mHandler.removeCallbacks(mRunnable);
        }
        started = false;
    }

    /**
     * Unregisters from EventBus and drops the handler; a later startRunnable or onResume would
     * build a new handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopRunnable();
        mHandler = null;
        if (model != null) {
            model.onDestroy();
        }
    }
}
