package com.dorvinia.lizhifm.itnet2;

interface ITNetNotify {
    void doAuth();
    boolean onPush(int cmdId, in byte[] buffer);
    void onNetState(int netState);
}
