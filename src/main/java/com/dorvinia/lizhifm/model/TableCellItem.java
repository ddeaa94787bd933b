package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

/**
 * An entry of the "mine" page that the server configures: its title, text, icon, badge, what a tap does, and
 * flags (1 shown when signed out, 2 when signed in).
 */
public class TableCellItem {
    public String title;
    public String text;
    public String icon;
    public String badge;
    public Action action;
    public int flag;
}
