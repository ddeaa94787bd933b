/*
 * Records which user ids have contributed to which voice and announces each contribution.
 * postContribution updates the per-voice contributor list under a private lock. Then, outside the
 * lock, it posts a NotificationCenter notification keyed by the user and an EventBus event
 * carrying the voice id. hasContributed reads the same map under the same lock.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.cache;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.LongHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContributionCache
{
    private Object lock;
    private HashMap<Long, List<Long>> contributorsByProgram;

    private static ContributionCache instance;

    private static ContributionCache getInstance()
    {
        if(instance == null)
        {
            instance = new ContributionCache();
        }
        return instance;
    }

    private ContributionCache()
    {
        lock = new Object();
        contributorsByProgram = new HashMap<Long, List<Long>>();
    }

    /**
     * The user id is stored at most once per voice. The notification and the event are still
     * posted on every call, including a repeat contribution.
     */
    public static void postContribution(long vid, long uid)
    {
        ContributionCache cache = getInstance();
        synchronized (cache.lock)
        {
            if (cache.contributorsByProgram.containsKey(vid))
            {
                List<Long> contributors = cache.contributorsByProgram.get(vid);
                if(!contributors.contains(uid))
                {
                    contributors.add(uid);
                }
            }
            else
            {
                List<Long> contributors = new ArrayList<Long>();
                contributors.add(uid);
                cache.contributorsByProgram.put(vid, contributors);
            }
        }
        // This runs after the synchronized block, so listeners never run while the lock is held.
        NotificationCenter.getInstance().postNotification(User.contributionNotificationKey(uid));

        LongHolder holder = new LongHolder();
        holder.value = vid;
        LogUtils.debug("chq VoiceUpload postContributEvent  programId=%s",vid);
        EventBus.getDefault().post(holder);
    }

    /**
     * Returns false when the voice has no entry at all. Otherwise it checks for the user id in
     * that voice's list.
     */
    public static boolean hasContributed(long vid, long uid)
    {
        ContributionCache cache = getInstance();
        synchronized (cache.lock)
        {
            return cache.contributorsByProgram.containsKey(vid) && cache.contributorsByProgram.get(vid).contains(uid);
        }
    }

}
