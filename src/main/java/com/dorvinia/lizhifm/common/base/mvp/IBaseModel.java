/*
 * Model contract with a destroy hook and a setter for a lifecycle-destroyed flag.
 */
package com.dorvinia.lizhifm.common.base.mvp;

public interface IBaseModel {
    void onDestroy();

    void setLifeCycleDestroy(boolean lifeCycleDestroy);
}
