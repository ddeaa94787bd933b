/*
 * Contracts for host-side like moment: the presenter is set up with a Context through init and has
 * start, stop and destroy hooks, and the view gets the items and a visibility flag.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import android.content.Context;
import java.util.List;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunLikeMomentItem;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

public interface MyLiveFunLikeMomentComponent {

    interface IPresenter extends IBasePresenter {
        void init(Context context);
        void onDestroy();
        void onStartLogic();
        void onStopLogic();
    }

    interface IView {
        void setData(List<FunLikeMomentItem> items);
        void setLikeMomentVisibility(boolean visible);
    }
}
