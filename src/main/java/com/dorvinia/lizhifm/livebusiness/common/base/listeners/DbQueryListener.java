package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

/**
 * A database read through RxDB that handles only what it needs: getData, and onSucceed or onFail
 * when it cares (both do nothing by default).
 */
public abstract class DbQueryListener<T> implements RxDB.RxGetDBDataListener<T> {

    @Override
    public void onSucceed(T t) {
    }

    @Override
    public void onFail() {
    }
}
