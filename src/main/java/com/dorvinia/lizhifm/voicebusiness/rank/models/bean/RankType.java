package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.bean
 * descripition:榜类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface RankType {
}
