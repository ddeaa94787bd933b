/*
 * Holds one selectable tag: its display text, a selection state meant to be one of the three
 * STATE_ constants, a notice flag and two optional callbacks. Callers read and write every field
 * through plain getters and setters. The class never calls either delegate itself, so whoever
 * holds the object decides when onSelect or onRemove runs.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import java.io.Serializable;

public class InterestingTagData implements Serializable {
    private String text;
    private OnSelectDelegate onSelectDelegate;
    private boolean notice = false;
    /**
     * Starts at 0, which equals STATE_UNSELECT. setState stores any int without checking it
     * against the constants.
     */
    private int state;
    private OnRemoveDelegate onRemoveDelegate;
    public static final int STATE_UNSELECT    = 0;
    public static final int STATE_SELECTED    = 1;
    public static final int STATE_FIX         = 2;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnSelectDelegate getOnSelectDelegate() {
        return onSelectDelegate;
    }

    public void setOnSelectDelegate(OnSelectDelegate onSelectDelegate) {
        this.onSelectDelegate = onSelectDelegate;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public OnRemoveDelegate getOnRemoveDelegate() {
        return onRemoveDelegate;
    }

    public void setOnRemoveDelegate(OnRemoveDelegate onRemoveDelegate) {
        this.onRemoveDelegate = onRemoveDelegate;
    }

    public interface OnSelectDelegate {
        void onSelect(InterestingTagData tagData);
    }

    public interface OnRemoveDelegate {
        void onRemove(InterestingTagData tagData);
    }
}
