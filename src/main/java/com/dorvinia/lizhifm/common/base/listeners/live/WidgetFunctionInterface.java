package com.dorvinia.lizhifm.common.base.listeners.live;

import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;

import java.util.List;

/**
 * 网页挂件区域：可点击与可滑动的区域
 */
public interface WidgetFunctionInterface {
    void setClickWidgetsAreas(List<WidgetArea> widgetAreas);

    void setSlideWidgetsAreas(List<WidgetArea> widgetAreas);

    /** The bounds of the room's widget area, in pixels. */
    void setRoomWidgetArea(int left, int right, int top, int bottom);
}
