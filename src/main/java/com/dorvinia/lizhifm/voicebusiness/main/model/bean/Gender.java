package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推荐的性别
 *
 */

@Retention(RetentionPolicy.SOURCE)
public @interface Gender {
}
