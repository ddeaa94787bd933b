/*
 * Base for analytics event models: a subclass supplies the event key, and Gson turns the
 * subclass's own fields into the JSON arguments. Calling post hands the model to Poster, which
 * reads both values and passes them to UmsAgent.a.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * cobub 数据统计model基类
 */
@NBSInstrumented
public abstract class BaseCobubEventModel {
    /**
     * 统计的key
     */
    public abstract String getKey();

    /**
     * 获取jsonStr参数
     */
    public String getArgs() {
        return NBSGsonInstrumentation.toJson(new Gson(), this);
    }

    public void post() {
        post(false);
    }

    /**
     * 上传数据
     *
     * @param isRealTime 是否立即上传
     */
    public void post(boolean isRealTime) {
        Poster.postCobubData(this, isRealTime);
    }
}
