/*
 * Label category built either from a protobuf message, copying only the fields the message sets,
 * or from a JSON string through Gson. isNewClicked and isSelected are UI state that the protobuf
 * constructor never fills.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 主播标签分类
 */

@NBSInstrumented
public class LabelClass {
    public long id;//标签分类id
    public String name;//标签分类name
    public int rank;//标签分类rank
    public String icon;//标签分类icon

    //用于界面显示
    public boolean isNewClicked;  //是否为new标签
    public boolean isSelected;//标签是否被选中

    public LabelClass() {}

    public LabelClass(LZModelsPtlbuf.labelClass labelClassPtlb) {
        if (labelClassPtlb.hasId()) {
            this.id = labelClassPtlb.getId();
        }
        if (labelClassPtlb.hasName()) {
            this.name = labelClassPtlb.getName();
        }
        if (labelClassPtlb.hasRank()) {
            this.rank = labelClassPtlb.getRank();
        }
        if (labelClassPtlb.hasIcon()) {
            this.icon = labelClassPtlb.getIcon();
        }
    }
    public static LabelClass fromJson(String json) {
        // Gson matches JSON keys to these public field names; keys absent from the JSON leave the
        // fields at their defaults.
        Gson gson = new Gson();
        return gson.fromJson(json, LabelClass.class);
    }
}
