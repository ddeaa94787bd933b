/*
 * Base presenter that holds one view; getView returns null until setView is given a non-null view.
 */
package com.dorvinia.lizhifm.common.presenter;

import com.dorvinia.lizhifm.common.base.mvp.IBaseView;

public abstract class BaseViewPresenter<T extends IBaseView> implements IBasePresenter {

    private T view;


    @Override
    public T getView() {
        return view;
    }


    public void setView(T view) {
        if (view == null)
            throw new IllegalArgumentException();
        this.view = view;
    }


}
