package com.dorvinia.lizhifm.station.common.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * A station fragment that a presenter drives: the presenter hands itself over on creation and binds
 * its requests to the screen's lifecycle.
 */
public interface Baseview<T extends BasePresenter> extends ILifecycleListener<FragmentEvent> {

    void setPresenter(BasePresenter presenter);
}
