package com.dorvinia.lizhifm.livebusiness.common.base.presenters;

/**
 * A presenter that follows its view's visibility: it is resumed and stopped with the screen.
 */
public interface IViewLifeCyclePresenter {
    void onResume();

    void onStop();
}
