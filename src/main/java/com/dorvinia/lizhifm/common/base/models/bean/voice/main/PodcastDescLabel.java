/*
 * Mutable holder for a podcast description label: its icon, its text and an icon position code. It
 * is filled either from the protobuf podcastDescLabel message or field by field through the
 * setters after the empty constructor.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.main;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class PodcastDescLabel {
    private String icon;
    private String text;
    private int iconLocation;//标签icon位置展示位置

    public PodcastDescLabel() {

    }

    /**
     * A null message, or one that lacks a field, leaves icon and text null and iconLocation 0.
     */
    public PodcastDescLabel(LZModelsPtlbuf.podcastDescLabel label) {
        if (label != null) {
            if (label.hasIcon()) {
                this.icon = label.getIcon();
            }

            if (label.hasText()) {
                this.text = label.getText();
            }

            if (label.hasIconLocation()) {
                this.iconLocation = label.getIconLocation();
            }
        }
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconLocation() {
        return iconLocation;
    }

    public void setIconLocation(int iconLocation) {
        this.iconLocation = iconLocation;
    }
}
