package com.dorvinia.lizhifm.station.postinfo.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 动态帖子审核状态值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PostExamineStatusType {

}
