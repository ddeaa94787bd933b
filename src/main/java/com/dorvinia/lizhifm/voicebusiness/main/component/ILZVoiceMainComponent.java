/*
 * Contract for the voice main page's top entrances: the presenter loads the entrance styles, and
 * the view receives either the ButtonStyle list or the error callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.ButtonStyle;

import java.util.List;

public interface ILZVoiceMainComponent {

    /**
     * Also receives fragment lifecycle events through ILifecycleListener.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {

        /**
         * 设置顶部入口
         */
        void setSetPageEntranceStyle(List<ButtonStyle> buttonStyles);

        void onloadPageEntranceStyleError();
    }

    interface IPresenter {

        /**
         * 加载顶部入口
         */
        void loadPageEntranceStyle();

    }

}
