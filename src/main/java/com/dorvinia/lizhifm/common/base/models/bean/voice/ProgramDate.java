package com.dorvinia.lizhifm.common.base.models.bean.voice;

public class ProgramDate {
}
