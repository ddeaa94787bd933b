package com.dorvinia.lizhi.lzauthorize.presenter;

/**
 * A presenter follows its screen's life: started in onCreate, released in onDestroy.
 */
public interface IPresenter {

    void onCreate();

    void onDestroy();
}
