/*
 * Lets a request object hand out its decoded reply, which may be null.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import android.support.annotation.Nullable;

public interface IBaseLiveResponse<R> {

    @Nullable
    R getResponseData();
}
