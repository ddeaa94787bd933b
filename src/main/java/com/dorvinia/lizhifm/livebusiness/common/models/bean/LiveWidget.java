package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * A command for one of the room's widgets: the widget type it is for and the command itself, as
 * WidgetResolver routes them.
 */
public class LiveWidget {
    public String type;
    public String command;
}
