/*
 * Callback decorator for CDNChecker that passes each event to the wrapped callback, except the
 * two-flag onChecked, which is dropped. The constructor is protected, so subclasses (or
 * same-package code) create it and override only the events they want to intercept.
 */
package com.dorvinia.lizhifm.network.checker.callback;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.CDNChecker;

import java.util.List;

public class ForwardingCheckerCallback implements CDNChecker.CDNCheckerCallback
{
    private CDNChecker.CDNCheckerCallback mCheckerCallback;
    protected ForwardingCheckerCallback(@NonNull CDNChecker.CDNCheckerCallback checkerCallback)
    {
        mCheckerCallback = checkerCallback;
    }

    @Override
    public void onStartRequestCDNHostList()
    {
        mCheckerCallback.onStartRequestCDNHostList();
    }

    @Override
    public void onRequestCDNHostList(int errType, int errCode, NetScene netScene, List<String> hostList)
    {
        mCheckerCallback.onRequestCDNHostList(errType, errCode, netScene, hostList);
    }

    @Override
    public void onChecking(int index, int total)
    {
        mCheckerCallback.onChecking(index, total);
    }

    @Override
    public void onChecked(boolean succeed)
    {
        mCheckerCallback.onChecked(succeed);
    }

    /**
     * The vod/live overload is not forwarded, so the wrapped callback never gets it through this
     * class unless a subclass overrides this method.
     */
    @Override
    public void onChecked(boolean vodCDNSucceed, boolean liveCDNSucceed)
    {
        // nothing
    }
}
