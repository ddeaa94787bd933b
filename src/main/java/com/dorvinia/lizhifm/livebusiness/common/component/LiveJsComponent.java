/*
 * Declares a presenter contract for the room's web widget: Context init, start, stop and destroy
 * hooks, a live id update and a visibility query.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

public interface LiveJsComponent {

    interface IPresenter extends IBasePresenter {
        void init(Context context);
        boolean isWebWidgetVisible();
        void onDestroy();
        void onStartLogic();
        void onStopLogic();
        void updateLiveId(long liveId);
    }
}
