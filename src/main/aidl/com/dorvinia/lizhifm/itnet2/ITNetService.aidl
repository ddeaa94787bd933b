package com.dorvinia.lizhifm.itnet2;

import android.os.Bundle;
import com.dorvinia.lizhifm.itnet2.ITNetNotify;
import com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper;

interface ITNetService {
    void enableNetTypes(String netTypes);
    void setAppConfig(String extendJson);
    void updateNetConf(String netConf);
    void dnsExpired();
    int getNetType();
    void wakeLock(long millsecond);
    int send(ITNetTaskWrapper wrapper, in Bundle options);
    void cancel(int taskId);
    void activateNet(boolean enable);
    void reset();
    void registerNetNotify(ITNetNotify notify);
    void unregisterNetNotify(ITNetNotify notify);
    void setAuthStatus(int authed);
    void onForeground(boolean isForeground);
}
