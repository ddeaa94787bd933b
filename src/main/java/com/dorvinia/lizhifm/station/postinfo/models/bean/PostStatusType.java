package com.dorvinia.lizhifm.station.postinfo.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圈子动态动态属性
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PostStatusType {

}
