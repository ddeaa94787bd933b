/*
 * Forwards an event model to UmsAgent.a with the application context, the model's key and its JSON
 * arguments. A null model is dropped without any call.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * cobub 数据上报
 */
class Poster {

    /**
     * post cobub entity
     */
    static void postCobubData(BaseCobubEventModel cobubEventModel) {
        postCobubData(cobubEventModel, false);
    }

    /**
     * post cobub entity
     *
     * @param isRealTime      是否需要直接上传
     */
    static void postCobubData(BaseCobubEventModel cobubEventModel, boolean isRealTime) {
        // The realtime flag is sent as 1 for true and 0 for false.
        if (cobubEventModel != null) {
            UmsAgent.a(AppContext.getContext(), cobubEventModel.getKey(), cobubEventModel.getArgs(),
                    1, isRealTime ? 1 : 0);
        }
    }
}
