/*
 * Plain holder whose three public string fields are set together by the constructor and stay
 * mutable afterwards.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * ASMR 音效：名称、图标字符与音频文件路径
 */
public class AsmrEffectItem {
    public String name;
    public String icon;
    public String path;

    public AsmrEffectItem(String name, String icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
