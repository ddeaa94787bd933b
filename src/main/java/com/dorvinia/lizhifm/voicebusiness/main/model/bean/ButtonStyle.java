/*
 * Copies a button's id, icon URL and name out of a protocol button-style message into plain public
 * fields.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 协议按钮样式
 */
public class ButtonStyle {

    // 按钮id
    public long id;

    // 按钮图标url
    public String icon;

    // 按钮名
    public String name;

    public ButtonStyle(LZModelsPtlbuf.commonButtonStyle commonButtonStyle) {
        // Each field is copied only when the message has it set, so an absent id stays 0 and
        // absent strings stay null.
        if (commonButtonStyle.hasId()) {
            id = commonButtonStyle.getId();
        }
        if (commonButtonStyle.hasIcon()) {
            icon = commonButtonStyle.getIcon();
        }
        if (commonButtonStyle.hasName()) {
            name = commonButtonStyle.getName();
        }
    }
}
