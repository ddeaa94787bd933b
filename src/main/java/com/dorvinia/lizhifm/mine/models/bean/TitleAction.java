package com.dorvinia.lizhifm.mine.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

/**
 * The server-configured entry of the "my" page (njCenter): its title and the action it opens.
 */
public class TitleAction {
    public String title;
    public Action action;
}
