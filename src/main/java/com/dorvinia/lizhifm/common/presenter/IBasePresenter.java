package com.dorvinia.lizhifm.common.presenter;

import com.dorvinia.lizhifm.common.base.views.IBaseView;

public interface IBasePresenter {
    IBaseView getView();
}
