package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时段的操作状态type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SequenceOperationsType {

}
