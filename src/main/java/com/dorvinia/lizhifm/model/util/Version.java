package com.dorvinia.lizhifm.model.util;

/**
 * A range of build numbers, both ends included; 0 to 0 is every build.
 */
public class Version {
    public int start;
    public int end;

    @Override
    public String toString() {
        return "Version{start=" + start + ", end=" + end + "}";
    }
}
