package com.dorvinia.lizhifm.common.base.models.bean;

public class ProgramTag {
    public String name;
    public String reportData;
}
