package com.dorvinia.lizhifm.messagebusiness.message.models.bean;

/**
 * One preset tag of the online-service evaluation dialog: its text and whether the user has
 * tapped it on.
 */
public class EvaluateOption {

    private final String text;
    private boolean selected;

    public EvaluateOption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
