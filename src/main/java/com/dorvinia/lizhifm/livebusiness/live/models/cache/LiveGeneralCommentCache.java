/*
 * Holds comment texts grouped by integer type id and draws random selections from them. It also
 * tracks how many times the current user may send such comments. Lists are filled through
 * replaceComments or addComments, and the fun, time and total show counts are set next to them.
 * getLiveCommentsByFun and getLiveCommonComments then combine picks from a chosen type, from the
 * type matching the current hour slot, and from type 30 to top up to the total. Each pick works on
 * a copy because randomPick removes what it draws, and the nested CommentSendLimiter mirrors
 * persisted per-user counters in memory.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.cache;

import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentBean;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentItem;
import com.dorvinia.lizhifm.livebusiness.live.utils.version.LiveCommentVersionChecker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class LiveGeneralCommentCache {
    /**
     * Comment items keyed by type id, in a concurrent map so lookups can run while other threads
     * put or clear lists.
     */
    private Map<Integer, List<CommentItem>> commentsByType;
    /**
     * These three are upper limits for the fun, time and overall picks. They stay 0 until set, so
     * before that every pick method returns an empty list.
     */
    private int funShowNum;
    private int timeShowNum;
    private int totalShowNum;
    private CommentSendLimiter sendLimiter;

    public LiveGeneralCommentCache() {
        this.commentsByType = new ConcurrentHashMap();
        initSendLimiter();
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        public static final LiveGeneralCommentCache INSTANCE = new LiveGeneralCommentCache();
    }

    private void initSendLimiter() {
        sendLimiter = new CommentSendLimiter();
    }

    public static LiveGeneralCommentCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getTimeShowNum() {
        return timeShowNum;
    }

    public void setTimeShowNum(int timeShowNum) {
        this.timeShowNum = timeShowNum;
    }

    public int getFunShowNum() {
        return funShowNum;
    }

    public void setFunShowNum(int funShowNum) {
        this.funShowNum = funShowNum;
    }

    /**
     * Clears first so types missing from the new list do not keep their old comments.
     */
    public void replaceComments(List<CommentBean> commentBeanList) {
        clearComments();
        addCommentBeans(commentBeanList);
    }


    /**
     * commentBeanList must be non-null; a bean whose comments list is null or empty adds nothing.
     */
    public void addCommentBeans(List<CommentBean> commentBeanList) {
        for (CommentBean commentBean : commentBeanList) {
            addComments(commentBean.typeId, commentBean.comments);
        }
    }

    /**
     * Wraps each string in a CommentItem tagged with typeId and appends them after any items
     * already stored for that type. Repeated calls for the same type therefore accumulate, and
     * duplicate strings are kept.
     */
    public void addComments(int typeId, List<String> commentList) {
        if (commentList == null || commentList.size() <= 0) {
            return;
        }
        List<CommentItem> list = new ArrayList();
        for (int i = 0; i < commentList.size(); i++) {
            CommentItem commentItem = new CommentItem();
            commentItem.typeId = typeId;
            commentItem.content = commentList.get(i);
            list.add(commentItem);
        }
        List<CommentItem> existingList = getComments(typeId);
        if (existingList == null) {
            this.commentsByType.put(typeId, list);
        } else {
            existingList.addAll(list);
            this.commentsByType.put(typeId, existingList);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change the cache. An
     * unknown id yields a fresh empty list that is not stored.
     */
    public List<CommentItem> getComments(int primaryKey) {
        List<CommentItem> list = this.commentsByType.get(primaryKey);
        return list == null ? new ArrayList() : list;
    }

    /**
     * True once any type has a list; addComments ignores empty input, so each stored list starts
     * non-empty.
     */
    public boolean hasComments() {
        return this.commentsByType.size() > 0;
    }

    public synchronized void clearComments() {
        this.commentsByType.clear();
    }

    /**
     * Builds the fun list first, then the time list, and asks for normal comments only to fill
     * what remains of the total. For example, total 10 with 2 fun and 3 time picks allows up to 5
     * normal ones, while 7 fun and 4 time picks allow none. The output order is fun, time, normal.
     */
    public synchronized List<CommentItem> getLiveCommentsByFun(int commentType) {

        List<CommentItem> commentItems = new ArrayList();
        List<CommentItem> funCommentList = pickFunComments(commentType);
        List<CommentItem> timeCommentList = pickTimeComments();
        List<CommentItem> normalCommentList = pickNormalComments(
                funCommentList.size() + timeCommentList.size());
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommonByFun, type %d ", commentType);
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommonByFun, funComment size: %d ",
                funCommentList.size());
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommonByFun, timeComment size: %d ",
                timeCommentList.size());

        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommonByFun, normalComment size: %d ",
                normalCommentList.size());
        commentItems.addAll(funCommentList);
        commentItems.addAll(timeCommentList);
        commentItems.addAll(normalCommentList);

        return commentItems;
    }

    /**
     * Same as getLiveCommentsByFun without the fun part: with total 8 and 3 time comments, up to 5
     * normal ones follow them.
     */
    public synchronized List<CommentItem> getLiveCommonComments() {
        List<CommentItem> commentItems = new ArrayList();
        List<CommentItem> timeCommentList = pickTimeComments();
        List<CommentItem> normalCommentList = pickNormalComments(timeCommentList.size());
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommon, timeComment size: %d ",
                timeCommentList.size());
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment getLiveCommon, normalComment size: %d ",
                normalCommentList.size());
        commentItems.addAll(timeCommentList);
        commentItems.addAll(normalCommentList);
        return commentItems;
    }

    /**
     * 选取对应的互动留言
     */
    private List<CommentItem> pickFunComments(int comentType) {
        // Draws up to funShowNum items of the given type; the copy keeps the cached list intact
        // against the removals in randomPick.
        List<CommentItem> pickCommentItems = new ArrayList();
        //选取互动留言数
        int pickNum = this.getFunShowNum();
        List<CommentItem> commentItems = getComments(comentType);
        List<CommentItem> copyList = new ArrayList(commentItems.size());
        copyList.addAll(commentItems);
        List<CommentItem> pickList = randomPick(copyList, pickNum);
        pickCommentItems.addAll(pickList);
        return pickCommentItems;
    }

    /**
     * 取出总留言数中除已选留言外的补充留言
     *
     * @param funCommentItemSize 已经选取的留言数量
     */
    private List<CommentItem> pickNormalComments(int funCommentItemSize) {
        List<CommentItem> randCommentItems = new ArrayList();
        //计算需要选取的数量
        int pickNum = getTotalShowNum() - funCommentItemSize;
        if (pickNum > 0) {
            List<CommentItem> commentItems2 = getComments(30);//普通留言类型
            List<CommentItem> copyList2 = new ArrayList(commentItems2.size());
            copyList2.addAll(commentItems2);
            List<CommentItem> pickList = randomPick(copyList2, pickNum);
            randCommentItems.addAll(pickList);
        }
        return randCommentItems;
    }

    private List<CommentItem> pickTimeComments() {
        List<CommentItem> commentItems = new ArrayList();
        // The hour slot doubles as the type id, so comments for a slot must be stored under 0, 1,
        // 2 or 3.
        int curTimeSlot = getCurrentTimeSlot();
        List<CommentItem> timeCommentItems = getComments(curTimeSlot);
        // An empty list for the slot yields an empty result without calling randomPick.
        if (timeCommentItems != null && timeCommentItems.size() > 0) {
            List<CommentItem> copyList1 = new ArrayList(timeCommentItems.size());
            copyList1.addAll(timeCommentItems);
            List<CommentItem> pickList = randomPick(copyList1, getTimeShowNum());
            commentItems.addAll(pickList);
        }
        return commentItems;
    }


    /**
     * Draws without replacement by removing a random index each round, so the input list shrinks
     * by the number drawn. pickNum is clamped to the list size: asking 5 from 3 items returns all
     * 3 in random order. Zero or negative returns an empty list.
     */
    private List<CommentItem> randomPick(List<CommentItem> list, int pickNum) {
        List<CommentItem> pickList = new ArrayList();
        Random random = new Random();
        if (list.size() < pickNum) {
            pickNum = list.size();
        }
        for (int i = 0; i < pickNum; i++) {
            CommentItem commentItem = list.remove(random.nextInt(list.size()));
            pickList.add(commentItem);
        }
        return pickList;
    }

    public int getTotalShowNum() {
        return totalShowNum;
    }

    public void setTotalShowNum(int totalShowNum) {
        this.totalShowNum = totalShowNum;
    }


    /**
     * 根据限制次数检查能否说话
     */
    public boolean tryAddSendCommentNum() {
        return sendLimiter.tryAddSendCommentNum();
    }


    /**
     * 未登录或发送次数到达限制时返回false
     */
    public boolean canLoadCommonCommentView() {
        LogUtils.debug("LiveGeneralCommentCache canLoadCommonCommentView ： %s", sendLimiter.canSendComment() + "");
        return sendLimiter.canSendComment();
    }

    public boolean tryAddForceCount() {
        return sendLimiter.tryAddForceCount();
    }

    public boolean isForceLimitReached() {
        return sendLimiter.isForceLimitReached();
    }

    public boolean hasOldCacheVersion() {
        return sendLimiter.hasOldCacheVersion();
    }


    /**
     * Per-user counters for ordinary sends (limit VALUE, 5) and forced actions (limit FORCE_VALUE,
     * 3). They are persisted in LivePreferences under a prefix plus the session uid and mirrored
     * in maps that are loaded from storage on the first use of each key. This class only ever
     * increments them.
     */
    public static class CommentSendLimiter {

        private Map<String, Integer> sendCountMap;
        private Map<String, Integer> forceCountMap;
        private final String FORCE_TAG = "USER_FORCE_KEY_";
        private final int VALUE = 5;
        private final int FORCE_VALUE = 3;

        public CommentSendLimiter() {
            sendCountMap = new HashMap<>();
            forceCountMap = new HashMap<>();
        }

        /**
         * 首次调用时根据版本检查结果记录状态
         * 记录的状态为2时返回true
         */
        public boolean hasOldCacheVersion() {
            // -1 means no decision is recorded yet. The stored value becomes 1 for the current
            // version and 2 otherwise, and while it stays stored the version check is not run
            // again.
            int oldForceValue = LivePreferences.getInt("GC_OLD_VERSION_KEY", -1);

            if (oldForceValue == -1) {//没有记录 第一次
                boolean isCurrentVersion = LiveCommentVersionChecker.isNewVersion(AppContext.getContext());
                LivePreferences.putInt("GC_OLD_VERSION_KEY", isCurrentVersion ? 1 : 2);
            }
            boolean hasOldCache = LivePreferences.getInt("GC_OLD_VERSION_KEY") == 2;
            LogUtils.debug("是否拥有旧缓存 : %s", hasOldCache);
            return hasOldCache;
        }


        /**
         * 更新状态
         * 到达限制不能使用 返回false
         * 否则 添加事件返回true
         */
        public boolean tryAddSendCommentNum() {
            boolean isBlockingSend = false;

            // Each uid gets its own counter under this prefix.
            String userId = "GENERAL_COMMENT_NEW_" + SessionDbHolder.getSessionDb().getUid();
            // Loads the persisted count once per key; later calls rely on the in-memory value.
            if (!sendCountMap.containsKey(userId)) {
                int countSend = LivePreferences.getInt(userId, 0);
                sendCountMap.put(userId, countSend);
            }
            // Example: a stored count of 4 becomes 5 and true is returned; the next call sees 5 >=
            // VALUE and returns false without writing.
            if (sendCountMap.containsKey(userId) && sendCountMap.get(userId) >= VALUE) {
                isBlockingSend = false;
            } else {
                isBlockingSend = true;
                int preCount = sendCountMap.containsKey(userId) ? sendCountMap.get(userId) : 0;
                int count = preCount + 1;
                LogUtils.debug("LiveGeneralCommentCache addSendCommentNum, userid: %s count: %d", userId, count);
                // Persisting the new count keeps the limit in force when a new limiter starts from
                // storage.
                LivePreferences.putInt(userId, count);
                sendCountMap.put(userId, count);
            }
            return isBlockingSend;
        }


        /**
         * 能否发评论
         * 未登录或到达限制时返回false
         */
        public boolean canSendComment() {
            boolean isBlockingSend = false;
            // Logged-out users get false without touching storage. Otherwise the result is true
            // while the count is below VALUE, so 4 allows and 5 blocks.
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                String userId = "GENERAL_COMMENT_NEW_" + SessionDbHolder.getSessionDb().getUid();
                if (!sendCountMap.containsKey(userId)) {
                    int countSend = LivePreferences.getInt(userId, 0);
                    sendCountMap.put(userId, countSend);
                }
                isBlockingSend = sendCountMap.get(userId) < VALUE;
            }
            return isBlockingSend;
        }

        public boolean tryAddForceCount() {
            boolean isBlockingSend = false;
            // Same pattern as tryAddSendCommentNum with its own key prefix and FORCE_VALUE: counts
            // 0, 1 and 2 are incremented and return true, while 3 returns false.
            String userId = "USER_FORCE_KEY_" + SessionDbHolder.getSessionDb().getUid();
            if (!forceCountMap.containsKey(userId)) {
                int countSend = LivePreferences.getInt(userId, 0);
                forceCountMap.put(userId, countSend);
            }
            if (forceCountMap.containsKey(userId) && forceCountMap.get(userId) >= FORCE_VALUE) {
                isBlockingSend = false;
            } else {
                isBlockingSend = true;
                int preCount = forceCountMap.containsKey(userId) ? forceCountMap.get(userId) : 0;
                int count = preCount + 1;
                LivePreferences.putInt(userId, count);
                forceCountMap.put(userId, count);
            }
            return isBlockingSend;
        }

        public boolean isForceLimitReached() {
            boolean isReached = false;
            // False when logged out; otherwise true once the force count for the uid reaches
            // FORCE_VALUE.
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                String userId = FORCE_TAG + SessionDbHolder.getSessionDb().getUid();
                if (!sendCountMap.containsKey(userId)) {
                    int countSend = LivePreferences.getInt(userId, 0);
                    forceCountMap.put(userId, countSend);
                }
                isReached = forceCountMap.get(userId) >= FORCE_VALUE;
            }
            return isReached;
        }
    }

    /**
     * 时间段划分
     * 0  上午(6点到11点)
     * 1  中午(11点到13点)
     * 2  下午(13点到18点)
     * 3  晚间到凌晨(18点到6点)
     */
    private int getCurrentTimeSlot() {
        int timeslot = 0;

        String str = "HH";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        // "HH" yields the 24-hour hour in the default time zone, parsed to a value from 0 to 23.
        int curTime = Integer.valueOf(sdf.format(new Date(System.currentTimeMillis())));

        // Examples: 12 gives 1 and 15 gives 2. 2 and 20 give 3, and 6 through 10 fall through to
        // 0.
        if (curTime >= 11 && curTime < 13) {
            timeslot = 1;
        } else if (curTime >= 13 && curTime < 18) {
            timeslot = 2;
        } else if (curTime < 6 || curTime >= 18) {
            timeslot = 3;
        } else {
            timeslot = 0;
        }
        return timeslot;
    }
}
