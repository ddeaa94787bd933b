/*
 * Keeps one shared TitleAction for the whole process: setTitleAction replaces it, getTitleAction
 * returns it, and it is null until first set.
 */
package com.dorvinia.lizhifm.mine;

import com.dorvinia.lizhifm.mine.models.bean.TitleAction;

/**
 * <p>description：控制器</p>
 */
public class TitleManager {
    private TitleAction titleAction;

    public static TitleManager getInstance() {
        return TitleManager.SingletonHolder.instance;
    }

    /**
     * Loaded only on the first getInstance call, so the JVM builds the single instance lazily and
     * exactly once.
     */
    private static class SingletonHolder {
        private static TitleManager instance = new TitleManager();
    }

    private TitleManager() {
    }

    public TitleAction  getTitleAction() {
        return titleAction;
    }

    public void setTitleAction(TitleAction titleAction) {
        this.titleAction = titleAction;
    }
}
