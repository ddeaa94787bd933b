package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * One age range offered in the baby info dialog: its text, the value sent for it, and whether it
 * is the chosen one.
 */
public class BabyAgeRange {
    private String title;
    private String value;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
