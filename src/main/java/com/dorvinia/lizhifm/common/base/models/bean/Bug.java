package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 到达了不该到达的分支
 */
public class Bug extends RuntimeException {
}
