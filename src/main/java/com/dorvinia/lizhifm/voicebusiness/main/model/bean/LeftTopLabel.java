package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * The label in a card item's top left corner, parsed from its JSON: a type and the text shown.
 */
public class LeftTopLabel {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
