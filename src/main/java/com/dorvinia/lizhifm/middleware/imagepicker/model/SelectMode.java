package com.dorvinia.lizhifm.middleware.imagepicker.model;

/**
 * How many images a picker takes: several (0) or one (1), the value FunctionConfig keeps.
 */
public enum SelectMode {
    SELECT_MODE_MULTIPLE(0),
    SELECT_MODE_SINGLE(1);

    private final int value;

    SelectMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
