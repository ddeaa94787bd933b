/*
 * Base class for request scenes run through SceneQueue. doScene stores the end callback and
 * returns the scene type. Subclasses then call dispatch, which applies a per-instance count limit,
 * wraps the request in a SceneTaskWrapper and submits it to ITNetClient. taskHandle tracks the one
 * wrapper in flight: cancelTask cancels and clears it, while detachTask only clears it once the
 * task has ended. onResponse forwards the result to the stored callback, so doScene must run
 * before any response arrives.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import junit.framework.Assert;

@Deprecated
public abstract class NetScene<T extends GeneratedMessageLite> implements ResponseHandle {

    public SceneReqResp<T> reqResp;
    protected ITNetSceneEnd<T> endCallback;

    public void setReqResp(SceneReqResp resp) {
        this.reqResp = resp;
    }

    /**
     * SceneQueue treats a negative return as failure and ends the scene with errType 3, so a
     * negative scene type makes every send fail at once.
     */
    public int doScene(Object dispatcher, ITNetSceneEnd<T> end) {
        this.endCallback = end;
        return getSceneType();
    }

    public abstract int getSceneType();

    /**
     * 所有继承自 {@link NetScene} 的类都必须实现该方法，
     * 该方法必须返回当前消息的命令id。
     *
     * @return 当前scene的命令id
     */
    public abstract int getCmdId();

    /**
     * 请求的超时时间，单位毫秒。
     *
     * @return 当前scene的超时时间
     */
    public long getTimeout() {
        return 1000L * 60L;
    }

    /**
     * Captured when the object is built; SceneQueue.end logs the time elapsed since this value.
     */
    public long startTime = DeviceUtils.getElapsedRealtime();
    /**
     * @return 同时运行的安全限制数
     */
    protected int getSecurityLimit() {
        return 1;
    }

    /**
     * 检查当前scene是否受到安全限制
     *
     * @return true：是
     */
    protected boolean isSecurityLimited() {
        return securityLimit <= 0;
    }

    protected MultiDispatchState checkSecurity(ITReqResp reqResp) {
        return MultiDispatchState.EUnchecked;
    }

    /**
     * -99 marks the limit as not yet read. The first dispatch replaces it with getSecurityLimit(),
     * and each submit or EFailed check decrements it; at 0 or below, isSecurityLimited blocks this
     * instance. Example with the default limit of 1: first dispatch sets 1, submits, drops to 0; a
     * second dispatch on the same object returns -1.
     */
    private int securityLimit = -99;

    /**
     * 检查安全限制后，将请求包装成任务提交到 ITNet。
     *
     * @return 0：已提交；-1：未提交
     */
    protected int dispatch(ITReqResp resp, ResponseHandle handle) {
        // A request passed in here is adopted only when none was set through setReqResp or the
        // constructor.
        if (null == reqResp && (resp instanceof SceneReqResp)) {
            this.reqResp = (SceneReqResp) resp;
        }

        int result = 0;

        if (securityLimit == -99) securityLimit = getSecurityLimit();
        long timeout = getTimeout();

        if (getSecurityLimit() > 1) {
            LogUtils.debug("initilized security limit count to %d",
                    securityLimit);

            // With several allowed runs, the total timeout is split between them; for example,
            // 60000 ms with a limit of 3 gives 20000 ms per submitted task.
            timeout = getTimeout() / getSecurityLimit();

            switch (checkSecurity(resp)) {
                case EUnchecked:
                    //fallback with strong assert
                    Assert.assertTrue(
                            "scene security verification not passed, type=" + resp.getOP() +
                                    ", uri=" + resp.getUri() + ", CHECK NOW",
                            false);
                    break;
                case EFailed:
                    LogUtils.debug("scene security verification not passed, type= %d, uri= %s",
                            resp.getOP(),
                            resp.getUri());
                    securityLimit--;

                    return -1;
                default:
                    break;
            }
        }

        if (isSecurityLimited()) {
            LogUtils.debug("dispatch failed, scene limited for security, current limit= %d", getSecurityLimit());
            result = -1;
        } else {
            securityLimit--;

            // Any earlier task still in flight is cancelled first, so each scene tracks at most
            // one wrapper.
            this.cancelTask();

            SceneTaskWrapper wrapper = new SceneTaskWrapper(resp, handle, this);
            taskHandle = wrapper;
            // Auth is requested only when reqRespFlag() is 0; SceneReqResp returns 1 unless a
            // subclass overrides it.
            wrapper.setTotalTimeout((int) timeout)
                    .setRetryCount(2)
                    .setCmdId(resp.getOP())
                    .setNeedAuth(resp ==null? false:resp.reqRespFlag()==0);
            ITNetClient.getInstance().submit(wrapper);
        }
        return result;
    }

    protected SceneTaskWrapper taskHandle;

    public void cancelTask() {
        if (null != taskHandle) {
            ITNetClient.getInstance().cancel(taskHandle);
            taskHandle = null;
        }
    }

    /**
     * Clears the handle without cancelling; TaskEndTask calls this after the task has finished.
     */
    public void detachTask() {
        this.taskHandle = null;
    }

    public SceneReqResp<T> getReqResp() {
        return reqResp;
    }

    /**
     * 网络请求回调的实现
     *
     * @param errType     错误类型
     * @param errCode     错误码
     * @param errMsg      错误消息
     * @param userContext 目前用不到
     */
    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp userContext) {
        // endCallback comes from doScene; for scenes sent by SceneQueue it is the queue itself,
        // whose end posts the result to the main thread.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
