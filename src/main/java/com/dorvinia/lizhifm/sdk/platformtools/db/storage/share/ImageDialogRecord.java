package com.dorvinia.lizhifm.sdk.platformtools.db.storage.share;

/**
 * A value kept under a key, such as whether a dialog was shown and when.
 */
public class ImageDialogRecord {
    public String key;
    public String value;
    public String dialogId;
    /** When the dialog was last shown, in milliseconds, as text. */
    public String showTime;
}
