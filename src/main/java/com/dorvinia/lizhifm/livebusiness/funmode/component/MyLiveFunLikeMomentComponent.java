package com.dorvinia.lizhifm.livebusiness.funmode.component;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

public interface MyLiveFunLikeMomentComponent {

    interface IPresenter extends IBasePresenter {
        void init(Context context);
        void onDestroy();
        void onStartLogic();
        void onStopLogic();
    }
}
