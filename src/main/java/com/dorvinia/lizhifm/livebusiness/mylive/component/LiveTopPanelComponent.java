package com.dorvinia.lizhifm.livebusiness.mylive.component;

import android.view.View;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

/**
 * The panel at the top of a live room that hosts the PK panel and, below it, the PK control view.
 */
public interface LiveTopPanelComponent {

    interface IPresenter extends IBasePresenter {
        void onStartLogic();

        void onStopLogic();
    }

    interface IView {
        void addView(View view);

        void addViewBellow(View view);
    }
}
