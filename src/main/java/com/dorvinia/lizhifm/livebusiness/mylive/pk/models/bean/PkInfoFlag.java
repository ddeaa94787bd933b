package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 获取PK相关信息flag
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PkInfoFlag {

}
