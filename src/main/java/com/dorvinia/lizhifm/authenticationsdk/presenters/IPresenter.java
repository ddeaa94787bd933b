/*
 * A presenter's lifecycle: onCreate sets it up, onDestroy releases it.
 */
package com.dorvinia.lizhifm.authenticationsdk.presenters;

public interface IPresenter {
    void onCreate();
    void onDestroy();
}
