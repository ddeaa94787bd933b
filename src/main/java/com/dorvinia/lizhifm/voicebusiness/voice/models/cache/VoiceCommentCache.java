/*
 * Caches comments per voice in memory. For each voice it keeps two ordered id lists (primary and
 * secondary), a text and a count; comments themselves live in one map from comment id to comment.
 * addComments appends to one of the lists and stores the comments. getCommentSlice merges the two
 * lists into one id sequence for display. removeProgram and removeComment drop entries again. The
 * methods that touch the lists, map and counts are synchronized on the single instance, which
 * getInstance creates with double-checked locking.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.cache;

import com.dorvinia.lizhifm.common.base.holder.PairHolder;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceCommentCache
{
    private LongSparseArray2<List<Long>> primaryIds;
    private LongSparseArray2<List<Long>> secondaryIds;
    private LongSparseArray2<GeneralComment> commentsById;
    private LongSparseArray2<String> commentTexts;
    private LongSparseArray2<Long> counts;

    /**
     * Result of getCommentSlice: the merged ids, plus where the primary part begins.
     */
    public static class CommentSlice
    {
        public int status = -1; // 0 when secondary ids exist, otherwise -1

        public int offset = 0; // index where the primary ids start, -1 when there are none
        public List<Long> commentIds = null;

    }

    private static volatile VoiceCommentCache instance;

    public static VoiceCommentCache getInstance()
    {
        if (instance == null)
        {
            synchronized (VoiceCommentCache.class)
            {
                if (instance == null)
                {
                    instance = new VoiceCommentCache();
                }
            }
        }
        return instance;
    }

    private VoiceCommentCache()
    {
        primaryIds = new LongSparseArray2<List<Long>>();
        secondaryIds = new LongSparseArray2<List<Long>>();
        commentsById = new LongSparseArray2<GeneralComment>();
        commentTexts = new LongSparseArray2<String>();
        counts = new LongSparseArray2<Long>();
    }

    /**
     * Appends ids in the order given without checking for ids already present, so a comment added
     * twice appears twice in the list. A newly created list is stored, so later calls append to
     * it. The voice's text is overwritten with text on every call, even when text is null.
     */
    public synchronized void addComments(long vid, List<GeneralComment> comments, String text, boolean isSecondary)
    {
        List<Long> ids;
        if (isSecondary)
        {
            ids = secondaryIds.get(vid);
        }
        else
        {
            ids = primaryIds.get(vid);
        }

        if (ids == null)
        {
            ids = new ArrayList<Long>();
        }

        if (isSecondary)
        {
            secondaryIds.put(vid, ids);
        }
        else
        {
            primaryIds.put(vid, ids);
        }

        for (GeneralComment comment : comments)
        {
            commentsById.put(comment.id, comment);
            ids.add(comment.id);
        }

        setCommentText(vid, text);
    }

    public synchronized void setCount(long vid, long cnt)
    {
        counts.put(vid, cnt);
    }

    public synchronized GeneralComment getComment(long id)
    {
        return commentsById.get(id);
    }

    /**
     * Returns -1 when no count is stored for the voice.
     */
    public synchronized long getCount(long vid)
    {
        return counts.get(vid, -1l);
    }

    /**
     * An unknown count starts at -1, so a first delta of 1 gives 0. Results below -1 are clamped:
     * a count of 2 with delta -5 gives -3, which is stored as -1. The new value is posted on
     * EventBus as a PairHolder of the voice id and the count cast to int.
     */
    public synchronized void addToCount(long vid, int delta)
    {
        long count = counts.get(vid, -1l);
        counts.remove(vid);

        count += delta;
        if (count < -1)
        {
            count = -1l;
        }

        counts.put(vid, count);

        EventBus.getDefault().post(new PairHolder(vid, (int) count));
    }

    /**
     * First removes the voice's comments from the shared map, using both id lists. Only after that
     * are the lists, text and count dropped.
     */
    public synchronized void removeProgram(long vid)
    {
        List<Long> cids = primaryIds.get(vid);
        List<Long> scids = secondaryIds.get(vid);
        if (cids != null)
        {
            for (Long id : cids)
            {
                commentsById.remove(id);
            }
        }

        if (scids != null)
        {
            for (Long id : scids)
            {
                commentsById.remove(id);
            }
        }

        primaryIds.remove(vid);
        secondaryIds.remove(vid);
        commentTexts.remove(vid);
        counts.remove(vid);
    }

    /**
     * cid is a long, so it is boxed and each list removes it by value, not by position. Only its
     * first occurrence is removed. The voice's count and text are left unchanged.
     */
    public synchronized void removeComment(long vid, long cid)
    {
        List<Long> cids = primaryIds.get(vid);
        List<Long> scids = secondaryIds.get(vid);

        commentsById.remove(cid);

        if (cids != null)
        {
            cids.remove(cid);
        }

        if (scids != null)
        {
            scids.remove(cid);
        }
    }

    /**
     * Takes at most the first 10 secondary ids, then all primary ids. Example: 15 secondary and 3
     * primary ids give 13 ids, status 0 and offset 10. With no secondary ids and 4 primary ids,
     * offset is 0 and status is -1.
     */
    public synchronized CommentSlice getCommentSlice(long vid)
    {
        int last = 0;
        List<Long> all = new ArrayList<Long>();
        CommentSlice slice = new CommentSlice();
        List<Long> scids = secondaryIds.get(vid);
        if (scids != null && !scids.isEmpty())
        {
            for (int len = scids.size(); last < len && last < 10; last++)
            {
                all.add(scids.get(last));
            }

            slice.status = 0;
        }
        else
        {
            slice.status = -1;
        }

        List<Long> ids = primaryIds.get(vid);
        if (ids != null && !ids.isEmpty())
        {
            all.addAll(ids);
            slice.offset = last;
        }
        else
        {
            slice.offset = -1;
        }

        slice.commentIds = all;

        return slice;
    }

    /**
     * Returns an empty string when no text has been stored for the voice.
     */
    public String getCommentText(long vid)
    {
        return commentTexts.get(vid, "");
    }

    private void setCommentText(long vid, String text)
    {
        commentTexts.put(vid, text);
    }
}
