/*
 * Holds four int fields, x, y, w and h, for a widget's area.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

public class WidgetArea {
    public int x;
    public int y;
    public int w;
    public int h;
}
