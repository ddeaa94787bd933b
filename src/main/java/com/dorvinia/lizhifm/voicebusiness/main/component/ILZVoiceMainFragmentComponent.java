/*
 * Contract for the voice main fragment's child tabs: the presenter loads tab styles, and the view
 * draws tabs from the ButtonStyle list or falls back to its default tabs.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.ButtonStyle;

import java.util.List;

public interface ILZVoiceMainFragmentComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {

        /**
         * 渲染子页面tabs
         */
        void renderTabs(List<ButtonStyle> buttonStyles);

        /**
         * 渲染默认子页面tabs
         */
        void renderDefaultTabs();

        /**
         * Gives the presenter a Context from the view side.
         */
        Context getContext();

    }

    interface IPresenter {

        /**
         * 加载首页声音子页面tabs
         */
        void loadTabsStyle();
    }

}
