/*
 * Lets other modules read a moment by id and add one through the MomentsCache singleton,
 * forwarding to its getMoment and addMomentAndNotify without keeping any state here.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;

public class MomentsCacheServiceImpl implements IMomentsCacheService {
    @Override
    public Moment getMoment(long momentId) {
        return MomentsCache.getInstance().getMoment(momentId);
    }

    @Override
    public void addMomentAndNotify(Moment moment) {
        MomentsCache.getInstance().addMomentAndNotify(moment);
    }
}
