package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页推荐卡片类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HomeCardDataListCardType {
}
