/*
 * Data-binding view model for one preview item. It holds the media, a mode, a selected flag and a
 * badge text, and each setter calls notifyPropertyChanged with the generated BR id so that bound
 * views refresh.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.BR;

public class PreviewItemViewModel extends BaseObservable {

    /**
     * Keeps the default 2 when the object is built from a media item.
     */
    public int mode = 2;
    private boolean selected;
    public BaseMedia media;
    private String badgeText;

    public PreviewItemViewModel(int mode) {
        this.mode = mode;
    }

    public PreviewItemViewModel(BaseMedia media) {
        this.media = media;
    }

    @Bindable
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    @Bindable
    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(int badgeNumber) {
        // A count of 0 or below clears the badge text; any positive count becomes its digits, e.g.
        // 3 becomes "3".
        badgeText = badgeNumber <= 0 ? "" : badgeNumber + "";
        notifyPropertyChanged(BR.badgeText);
    }

}
