/*
 * Cache contract: look up a Moment by its long id, or add one and notify.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 MomentsCacheServiceImpl 实现
 */
public interface IMomentsCacheService extends IBaseService {
    Moment getMoment(long momentId);

    void addMomentAndNotify(Moment moment);
}
