package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item;

import java.io.Serializable;

/**
 * The extend data (JSON) common to every card item: its type and style, and the card class it came
 * from. Each item kind extends it with its own fields (the target it opens among them: a second
 * field of that name here would make Gson refuse every item kind).
 */
public class BaseExtendDataBean implements Serializable {

    private int type;
    private int style;
    private String fromClass;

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
