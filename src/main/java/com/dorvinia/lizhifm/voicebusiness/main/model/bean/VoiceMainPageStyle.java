package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页不同类型的展示样式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoiceMainPageStyle {
}
