/*
 * Plain holder pairing an account name with a value and an integer code.
 */
package com.dorvinia.lizhifm.login.common.models.bean;

public class AccountInfo {
    /* 账户名称 */
    public String name;
    public String value;
    public int code;
}
