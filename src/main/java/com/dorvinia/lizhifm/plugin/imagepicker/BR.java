package com.dorvinia.lizhifm.plugin.imagepicker;

/**
 * Ids of the image picker's bindable properties, as the binding classes in databinding/ number
 * them (ItemPictureBinding: 2 selected, 5 badgeText).
 */
public class BR {
    public static final int selected = 2;
    public static final int badgeText = 5;
}
