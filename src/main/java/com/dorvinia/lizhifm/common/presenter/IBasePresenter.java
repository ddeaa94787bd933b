package com.dorvinia.lizhifm.common.presenter;

import com.dorvinia.lizhifm.common.base.mvp.IBaseView;

public interface IBasePresenter {
    IBaseView getView();
}
