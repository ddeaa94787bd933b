/*
 * Copies name, icon url and action from the protocol liveFunctionItem into mutable public fields;
 * the action string is stored as it comes, not parsed.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 直播间“更多”面板里的运营功能项：名称、图标与点击动作（JSON）
 */
public class LiveFunctionItem {
    public String name;
    public String iconUrl;
    public String action;

    public LiveFunctionItem(LZModelsPtlbuf.liveFunctionItem proto) {
        name = proto.getName();
        iconUrl = proto.getIconUrl();
        action = proto.getAction();
    }
}
