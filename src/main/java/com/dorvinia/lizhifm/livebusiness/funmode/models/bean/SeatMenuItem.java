/*
 * Plain seat menu entry holding a type, a label and the seat status.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

/**
 * 麦位菜单项：类型、文字与麦位状态
 */
public class SeatMenuItem {
    public int type;
    public String label;
    public int status;
}
