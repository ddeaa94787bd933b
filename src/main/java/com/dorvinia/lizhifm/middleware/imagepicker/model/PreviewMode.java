package com.dorvinia.lizhifm.middleware.imagepicker.model;

/**
 * How a preview shows images: plain (1, FunctionConfig's default) or with a button to remove each (2).
 */
public enum PreviewMode {
    PREVIEW_MODE_NORMAL(1),
    PREVIEW_MODE_REMOVE(2);

    private final int value;

    PreviewMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
