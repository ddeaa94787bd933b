package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页推荐每个区域对应的id
 */

@Retention(RetentionPolicy.SOURCE)
public @interface CardSectionId {
}
