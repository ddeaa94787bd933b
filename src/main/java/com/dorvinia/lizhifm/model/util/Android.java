package com.dorvinia.lizhifm.model.util;

/**
 * The Android builds an image dialog is for: the channels and carriers named, and a range of build numbers.
 */
public class Android {
    public String[] channel;
    public String[] carrier;
    public Version version;
}
