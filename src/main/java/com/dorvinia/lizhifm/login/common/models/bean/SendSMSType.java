package com.dorvinia.lizhifm.login.common.models.bean;

/**
 * 发送验证码类型
 */
public @interface SendSMSType {
}
