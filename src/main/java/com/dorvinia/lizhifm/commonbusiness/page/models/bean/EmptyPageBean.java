/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.bean;

public class EmptyPageBean {
}
