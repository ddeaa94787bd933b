package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item;

import java.io.Serializable;

/**
 * The extend data (JSON) common to every card item: the target it opens, its type and style, and
 * the card class it came from. Each item kind extends it with its own fields.
 */
public class BaseExtendDataBean implements Serializable {

    private long targetId;
    private int type;
    private int style;
    private String fromClass;

    public long getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public String getFromClass() {
        return fromClass;
    }
}
