package com.dorvinia.lizhifm.common.base.models.bean.voice;

/**
 * 下载列表里按日期分组的一组节目
 */
public class ProgramDate {
}
