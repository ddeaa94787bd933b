package com.dorvinia.lizhifm.common.base.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注播放顺序取值的 int
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlayOrderType {
}
