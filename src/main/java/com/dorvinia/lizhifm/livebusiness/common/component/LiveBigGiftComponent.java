package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

public interface LiveBigGiftComponent {

    interface IPresenter extends IBasePresenter {
        void closeSvgaView();
    }
}
