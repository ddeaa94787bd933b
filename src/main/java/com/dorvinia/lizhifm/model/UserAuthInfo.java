package com.dorvinia.lizhifm.model;

/**
 * The name and identity number given for identity checking.
 */
public class UserAuthInfo {
    public String name;
    public String id;

    public UserAuthInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
