/*
 * Empty base type with no fields or behaviour of its own.
 */
package com.dorvinia.lizhifm.template.common.base.bean;

public class BaseBean {

}
