package com.dorvinia.lizhifm.livebusiness.common.base.listeners;


public interface DbQueryListener {
    Object getData();
    void onFail();
    void onSucceed(Boolean data);
    void onSucceed(Object o);
}
