/*
 * Reports the current mic-link state to the live player, using the shared call list in
 * UserCallManager to decide whether anyone is connected.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.UserCall;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 加入或离开频道的工具类
 */
public class CallChannelUtils {

    /**
     * 处理加入或者离开频道
     */
    public static boolean joinOrLeaveChannel() {
        boolean isConnect = hasActiveCall();
        LogUtils.debug("joinOrLeaveChannel isConnect=%s", isConnect);
        // During a PK with PK voice enabled, the player is told it is connected even when no call
        // is active; otherwise the call list decides.
        if (ServiceLocator.LiveServices.livePlayer.isPking() && ServiceLocator.LiveServices.livePlayer.isPkVoiceEnable()) {
            ServiceLocator.LiveServices.livePlayer.connectStatusChanged(true, 0);
        } else {
            ServiceLocator.LiveServices.livePlayer.connectStatusChanged(isConnect, 0);
        }
        // The result is false on every path, so callers cannot use it to learn the connection
        // state.
        return false;
    }

    /**
     * 用于判断当前是否有正在连麦的用户
     *
     * @return true 存在连麦用户 false 不存在连麦用户
     */
    public static boolean hasActiveCall() {
        boolean result = false;
        List<UserCall> calls = UserCallManager.getInstance().getCalls();
        for (UserCall call : calls) {
            // Only a call whose callState is 3 counts; UserCallManager records a start time for
            // that same state.
            if (3 == call.call.callState) {
                result = true;
                break;
            }
        }
        return result;
    }

}
