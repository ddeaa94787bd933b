package com.dorvinia.lizhi.lzauthorize.view;

/**
 * A screen that is handed its presenter.
 */
public interface IView<P> {

    void setPresenter(P presenter);
}
