/*
 * In-memory store of moments shared by the whole process. It holds a map from moment id to Moment,
 * a map from user id to that user's ordered moment ids, and comment drafts keyed by moment id.
 * Moments come in from protocol messages or Moment lists, and getMomentIds reads a user's moments
 * from the user database when that user's id list is missing or empty. All methods except the
 * draft methods are synchronized on the instance.
 */
package com.dorvinia.lizhifm.activities.moments.cache;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情本地缓存
 */
public class MomentsCache implements IMomentsCacheService {
    private static MomentsCache instance;
    /**
     * 缓存心情数据
     */
    private LongSparseArray2<Moment> momentCache = new LongSparseArray2<>();
    /**
     * 按用户缓存心情ID，用userID可以查到对应的心情ID
     */
    private LongSparseArray2<List<Long>> momentIdsCache = new LongSparseArray2<>();
    /**
     * Draft methods are not synchronized, and clearAll leaves drafts in place.
     */
    private LongSparseArray2<CharSequence> commentDraftCache = new LongSparseArray2<>();

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static MomentsCache getInstance() {
        if (null == instance) {
            synchronized (MomentsCache.class) {
                if (null == instance) {
                    instance = new MomentsCache();
                }
            }
        }
        return instance;
    }

    private MomentsCache() {

    }

    /**
     * Ids are appended to the user's existing list, not replaced: caching moment 5 twice leaves id
     * 5 in the list twice, while the moment map holds only the later copy.
     */
    public synchronized void cacheProtoMoments(long userId, Iterable<LZModelsPtlbuf.moment> moments) {
        List<Long> cachedMomentIds = this.momentIdsCache.get(userId);
        if (null == cachedMomentIds) {
            cachedMomentIds = new ArrayList<>();
            this.momentIdsCache.put(userId, cachedMomentIds);
        }
        for (LZModelsPtlbuf.moment momentProto : moments) {
            Moment moment = new Moment();
            moment.copyWith(momentProto);
            this.momentCache.put(moment.id, moment);
            cachedMomentIds.add(moment.id);
        }
    }

    /**
     * Same appending rule as cacheProtoMoments, with the Moment objects stored as given.
     */
    public synchronized void cacheMoments(long userId, List<Moment> moments) {
        List<Long> cachedMomentIds = this.momentIdsCache.get(userId);

        if (null == cachedMomentIds) {
            cachedMomentIds = new ArrayList<>();
            this.momentIdsCache.put(userId, cachedMomentIds);
        }

        for (Moment moment : moments) {
            this.momentCache.put(moment.id, moment);
            cachedMomentIds.add(moment.id);
        }
    }

    /**
     * Updates only the id-to-moment map; no user's id list gains this moment.
     */
    public synchronized void cacheMoment(Moment moment) {
        this.momentCache.put(moment.id, moment);
    }

    @Override
    public synchronized void addMomentAndNotify(Moment moment) {
        // Null is ignored; otherwise the moment is stored before the change notification is posted
        // with it.
        if (null == moment) {
            return;
        }
        this.momentCache.put(moment.id, moment);
        NotificationCenter.getInstance().postNotificationWithObject("notify_on_moment_attrs_changed", moment);
    }

    @Override
    public synchronized Moment getMoment(long momentId) {
        return this.momentCache.get(momentId);
    }

    private synchronized void ensureMomentIds(long userId) {
        List<Long> momentId = this.momentIdsCache.get(userId);
        // An empty list is treated like a missing one, so the database is read again on each call
        // while the user has no cached moments.
        if (null == momentId || 0 == momentId.size()) {
            List<Moment> moments = AppDbManager.getInstance().getDatabase().getUserStorage().getMoments(userId);
            cacheMoments(userId, moments);
        }
    }

    public synchronized List<Long> getMomentIds(long userId) {
        ensureMomentIds(userId);
        // Returns the cache's own list, not a copy, which is why MomentListAdapter copies it.
        return this.momentIdsCache.get(userId);
    }

    public synchronized void clearMomentIds(long userId) {
        // Drops only the user's id list; the moments stay in the moment map.
        this.momentIdsCache.remove(userId);
    }

    public synchronized void clearAll() {
        this.momentIdsCache.clear();
        this.momentCache.clear();
    }


    public synchronized void removeMoment(long momentId) {
        for (int i = 0; i < this.momentIdsCache.size(); i++) {
            // The cast boxes the id so List.remove(Object) removes that value from every user's
            // list instead of treating it as an index.
            this.momentIdsCache.valueAt(i).remove((Long) momentId);
        }
        this.momentCache.remove(momentId);
    }

    public void setCommentDraft(long momentId, CharSequence draft) {
        this.commentDraftCache.put(momentId, draft);
    }

    public CharSequence getCommentDraft(long momentId) {
        return commentDraftCache.get(momentId);
    }

}
