package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 新频道显示的官方云端标签内容
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HomeTagPopType {
}
