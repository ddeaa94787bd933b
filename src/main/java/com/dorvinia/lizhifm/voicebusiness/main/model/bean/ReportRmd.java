package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上报回调action的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportRmd {
}
