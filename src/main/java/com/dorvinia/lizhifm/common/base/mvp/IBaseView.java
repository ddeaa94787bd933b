package com.dorvinia.lizhifm.common.base.mvp;

/**
 * A view of the MVP base, typed by the presenter that drives it.
 */
public interface IBaseView<T extends IBasePresenter> {
    T getPresenter();

    void setPresenter(T presenter);
}
