package com.dorvinia.lizhifm.station.common.presenters;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * A station screen that a presenter drives: the presenter hands itself over on creation and binds
 * its requests to the screen's lifecycle.
 */
public interface Baseview<T extends BasePresenter> extends ILifecycleListener {

    void setPresenter(BasePresenter presenter);
}
