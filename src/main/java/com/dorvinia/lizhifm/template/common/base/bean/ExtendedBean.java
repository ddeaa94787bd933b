/*
 * Empty subtype of BaseBean that adds no fields or behaviour.
 */
package com.dorvinia.lizhifm.template.common.base.bean;

public class ExtendedBean extends BaseBean {

}
