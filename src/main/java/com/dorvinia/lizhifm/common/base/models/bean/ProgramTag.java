/*
 * Holds a program tag and is Serializable so it can be passed whole. copyWithProtoBuf overwrites
 * only the fields the message carries and leaves the rest as they were.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * 节目标签：名称、点击动作与上报数据
 */
public class ProgramTag implements Serializable {
    public String name;
    public String action;
    public String reportData;

    public void copyWithProtoBuf(LZModelsPtlbuf.programTag src) {
        if (src.hasName()) name = src.getName();
        if (src.hasAction()) action = src.getAction();
        if (src.hasReportData()) reportData = src.getReportData();
    }
}
