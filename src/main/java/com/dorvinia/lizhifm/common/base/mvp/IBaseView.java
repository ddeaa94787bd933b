package com.dorvinia.lizhifm.common.base.mvp;

public interface IBaseView<T> {
    IBasePresenter getPresenter();

    void setPresenter(IBasePresenter presenter);
}
