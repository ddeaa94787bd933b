package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按模板录音时记下的数据：翻页时间点、机型与是否外放
 */
public class TemplateRecordData {
    public String brand;
    public int unitType;
    public int useSpeaker;
    public List<Long> flipPoint = new ArrayList<>();

    public TemplateRecordData(long[] flipPoints) {
        if (flipPoints != null) {
            for (long point : flipPoints) {
                flipPoint.add(point);
            }
        }
    }

    @Override
    public String toString() {
        return "TemplateRecordData{brand=" + brand + ", unitType=" + unitType + ", useSpeaker=" + useSpeaker
                + ", flipPoint=" + flipPoint + "}";
    }
}
