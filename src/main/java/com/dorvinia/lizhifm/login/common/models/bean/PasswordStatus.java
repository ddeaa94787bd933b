package com.dorvinia.lizhifm.login.common.models.bean;

/**
 * 密码状态
 */
public @interface PasswordStatus {
}
