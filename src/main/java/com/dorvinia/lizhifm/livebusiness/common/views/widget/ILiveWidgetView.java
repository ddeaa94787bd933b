package com.dorvinia.lizhifm.livebusiness.common.views.widget;

/**
 * Marks a view as one of the room's widgets, the views WidgetResolver's resolvers act on.
 */
public interface ILiveWidgetView {
}
