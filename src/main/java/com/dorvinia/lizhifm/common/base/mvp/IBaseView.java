package com.dorvinia.lizhifm.common.base.mvp;

/**
 * A view of the MVP base. T names the presenter its component pairs it with; the view hands its
 * presenter over as an IBasePresenter, as the component views implement it.
 */
public interface IBaseView<T> {
    IBasePresenter getPresenter();

    void setPresenter(IBasePresenter presenter);
}
