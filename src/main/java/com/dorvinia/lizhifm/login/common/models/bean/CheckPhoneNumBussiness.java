package com.dorvinia.lizhifm.login.common.models.bean;

/**
 * 检查手机号码的业务场景
 */
public @interface CheckPhoneNumBussiness {
}
