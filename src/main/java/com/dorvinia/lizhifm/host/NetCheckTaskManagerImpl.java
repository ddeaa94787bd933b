/*
 * Stores and reads the connection time through the NetCheckTaskManager instance, so a value set
 * here lives in that manager and not in this class.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.common.base.router.provider.host.INetCheckTaskManager;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskManager;

public class NetCheckTaskManagerImpl implements INetCheckTaskManager {
    @Override
    public void setConnNetTime(long time) {
        NetCheckTaskManager.getInstance().setConnNetTime(time);
    }

    @Override
    public long getConnNetTime() {
        return NetCheckTaskManager.getInstance().getConnNetTime();
    }
}
