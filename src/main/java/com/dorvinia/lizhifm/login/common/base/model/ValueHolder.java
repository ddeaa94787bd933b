/*
 * Holds one public, mutable String field set by the constructor.
 */
package com.dorvinia.lizhifm.login.common.base.model;

public class ValueHolder {


    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

}
